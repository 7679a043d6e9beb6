// Stand-in for the camera preview library's LutFilter (not served): keeps the name; nothing is rendered.
package lut;

import android.content.res.Resources;

import shader.BaseShaderFilter;

public class LutFilter extends BaseShaderFilter {
    private final String name;

    public LutFilter(Resources res, int lutResId, String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
