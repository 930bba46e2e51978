// Stand-in for GPUImage's GPUImageWhiteBalanceFilter (see GPUImage.java): keeps its temperature.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature = 5000.0f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperature() {
        return temperature;
    }
}
