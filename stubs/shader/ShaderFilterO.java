// Stand-in for the camera preview library's ShaderFilterO (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterO extends BaseShaderFilter {}
