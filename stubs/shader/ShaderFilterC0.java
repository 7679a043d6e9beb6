// Stand-in for the camera preview library's ShaderFilterC0 (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterC0 extends BaseShaderFilter {}
