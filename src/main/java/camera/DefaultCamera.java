/*
 * Concrete camera returned by CameraFactory. It adds focus and metering areas, converting
 * FocusArea values into platform Camera.Area objects and writing each list with one
 * read-modify-write of the parameters. Its focus preparation repeats BasicCamera's
 * continuous-video preference.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultCamera extends TextureCamera {

    public DefaultCamera(Context context) {
        super(context);
    }

    /**
     * Null in gives null out; otherwise one Area per FocusArea, in order. A null list handed to
     * the parameters lets the camera choose its own areas.
     */
    protected static final List toFocusAreas(List list) {
        List arrayList;
        if (list != null) {
            arrayList = new ArrayList(list.size());
            for (FocusArea next : (List<FocusArea>) list) {
                arrayList.add(new Area(next.rect, next.weight));
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    public void setFocusAreas(FocusArea... areas) {
        // With no arguments an empty list is sent, not null.
        setFocusAreaList(Arrays.asList(areas));
    }

    public void setMeteringAreas(FocusArea... areas) {
        setMeteringAreaList(Arrays.asList(areas));
    }

    public void onPrepareFocus() {
        List focusModes = getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                Parameters params = getCamera().getParameters();
                params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                try {
                    getCamera().setParameters(params);
                } catch (RuntimeException e) {
                }
            } else {
                super.onPrepareFocus();
            }
        }
    }

    public void setFocusAreaList(List list) {
        Parameters params = getCamera().getParameters();
        params.setFocusAreas(toFocusAreas(list));
        // Unlike the exposure setters, a RuntimeException from setParameters is not caught and
        // reaches the caller.
        getCamera().setParameters(params);
    }

    public void setMeteringAreaList(List list) {
        Parameters params = getCamera().getParameters();
        params.setMeteringAreas(toFocusAreas(list));
        getCamera().setParameters(params);
    }

    public int getMaxNumFocusAreas() {
        return getCamera().getParameters().getMaxNumFocusAreas();
    }

    public int getMaxNumMeteringAreas() {
        return getCamera().getParameters().getMaxNumMeteringAreas();
    }
}
