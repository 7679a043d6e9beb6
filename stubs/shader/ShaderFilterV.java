// Stand-in for the camera preview library's ShaderFilterV (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterV extends BaseShaderFilter {}
