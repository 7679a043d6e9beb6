// Stand-in for the camera preview library's ShaderFilterM (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterM extends BaseShaderFilter {}
