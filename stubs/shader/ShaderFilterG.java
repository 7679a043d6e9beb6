// Stand-in for the camera preview library's ShaderFilterG (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterG extends BaseShaderFilter {}
