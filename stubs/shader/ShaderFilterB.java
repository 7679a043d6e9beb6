// Stand-in for the camera preview library's ShaderFilterB (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterB extends BaseShaderFilter {}
