// Stand-in for the camera preview library's ShaderFilterE (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterE extends BaseShaderFilter {}
