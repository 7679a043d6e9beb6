// Stand-in for the camera preview library's ShaderFilterY (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterY extends BaseShaderFilter {}
