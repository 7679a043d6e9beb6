// Stand-in for the camera preview library's ShaderFilterF (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterF extends BaseShaderFilter {}
