// Stand-in for the camera preview library's ShaderFilterJ (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterJ extends BaseShaderFilter {}
