package app.shapes;

public final class PointHandle extends Handle {
    public double angle;
    public double spinSpeed;
    public float radius;

    public PointHandle(float centerX, float centerY, float halfWidth, float halfHeight) {
        super(centerX, centerY, halfWidth, halfHeight);
    }


    @Override
    public void showReleased() {
        // Released, it turns at 50 degrees a second with radius equal to halfWidth.
        this.spinSpeed = 50d;
        this.radius = this.halfWidth;
    }

    @Override
    public void showPressed() {
        this.spinSpeed = 250d;
        // Example: halfWidth 0.1 gives radius 0.15.
        this.radius = this.halfWidth * 1.5f;
    }
}
