// Stand-in for the camera preview library's ShaderFilterD (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterD extends BaseShaderFilter {}
