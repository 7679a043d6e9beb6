// Stand-in for the camera preview library's ShaderFilterK (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterK extends BaseShaderFilter {}
