// Stand-in for the camera preview library's ShaderFilterL (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterL extends BaseShaderFilter {}
