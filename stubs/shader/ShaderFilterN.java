// Stand-in for the camera preview library's ShaderFilterN (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterN extends BaseShaderFilter {}
