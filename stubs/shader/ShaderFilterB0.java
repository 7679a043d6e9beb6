// Stand-in for the camera preview library's ShaderFilterB0 (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterB0 extends BaseShaderFilter {}
