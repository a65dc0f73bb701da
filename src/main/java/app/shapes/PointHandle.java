package app.shapes;

public final class PointHandle extends Handle {
    public double angle;
    public double target;
    public float radius;

    public PointHandle(float centerX, float centerY, float halfWidth, float halfHeight) {
        super(centerX, centerY, halfWidth, halfHeight);
    }


    @Override
    public void applyStart() {
        // Start state targets 50 with radius equal to halfWidth.
        this.target = Math.max(50d, 50d);
        this.radius = this.halfWidth;
    }

    @Override
    public void applyEnd() {
        this.target = Math.max(250d, 250d);
        // Example: halfWidth 0.1 gives radius 0.15.
        this.radius = this.halfWidth * 1.5f;
    }
}
