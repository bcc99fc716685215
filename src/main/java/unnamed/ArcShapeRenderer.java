package unnamed;

public class ArcShapeRenderer extends BaseRenderer {
    public float cornerRadius = -1.0F;

    @Override
    public void drawShape(ShapePath shapePath, float angle, float startAngle, float radius) {
        shapePath.addArc(0.0F, radius * startAngle, 180.0F, 180.0F - angle);
        float size = radius * 2.0F * startAngle;
        shapePath.addOval(0.0F, 0.0F, size, size, 180.0F, angle);
    }
}
