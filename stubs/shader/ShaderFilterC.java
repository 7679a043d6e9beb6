// Stand-in for the camera preview library's ShaderFilterC (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterC extends BaseShaderFilter {}
