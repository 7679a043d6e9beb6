// Stand-in for the camera preview library's ShaderFilterW (not served): a named filter only; nothing is rendered.
package shader;

public class ShaderFilterW extends BaseShaderFilter {}
