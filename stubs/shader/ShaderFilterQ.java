// Stand-in for the camera preview library's ShaderFilterQ (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterQ extends BaseShaderFilter {}
