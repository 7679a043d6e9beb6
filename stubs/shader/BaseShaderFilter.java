// Stand-in for the camera preview library's base shader filter (not served): a named filter that GlPreview.setShader takes; nothing is rendered.
package shader;

public class BaseShaderFilter {

    public BaseShaderFilter() {
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
