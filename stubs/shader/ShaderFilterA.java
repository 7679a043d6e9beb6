// Stand-in for the camera preview library's ShaderFilterA (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterA extends BaseShaderFilter {}
