// Stand-in for the camera preview library's ShaderFilterS (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterS extends BaseShaderFilter {}
