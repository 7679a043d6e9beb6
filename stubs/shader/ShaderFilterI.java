// Stand-in for the camera preview library's ShaderFilterI (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterI extends BaseShaderFilter {}
