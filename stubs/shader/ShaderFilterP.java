// Stand-in for the camera preview library's ShaderFilterP (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterP extends BaseShaderFilter {}
