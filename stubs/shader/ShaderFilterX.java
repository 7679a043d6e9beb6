// Stand-in for the camera preview library's ShaderFilterX (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterX extends BaseShaderFilter {}
