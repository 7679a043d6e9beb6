// Stand-in for the camera preview library's ShaderFilterH (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterH extends BaseShaderFilter {}
