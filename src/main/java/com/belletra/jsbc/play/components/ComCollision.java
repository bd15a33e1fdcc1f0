/*
 * Holds an entity's collision data. Per-check result fields are wiped by clearCollisionInfo.
 * Bounding shapes are sized from the mesh bounding box: an ellipsoid of half-extents plus one, or
 * a sphere whose radius is half the largest extent. A translucent sphere of that radius can be
 * attached to an object for display.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class ComCollision extends Component {
    public static enum CollisionCheckType {
        ELLIPSOID, SPHERICAL
    }

    public SimpleVector ellipsoid = new SimpleVector();
    public float boundingSpereRadius;

    public SimpleVector contact = new SimpleVector(); // 与墙碰撞反弹的接触点
    public SimpleVector normal = new SimpleVector();
    public boolean hasCollision;
    public boolean collisionOnLeft;
    public boolean collisionWithBar = false;
    public boolean collisionWithNpc = false;
    public boolean collisionWithGold = false;
    public boolean collisionWithProp = false;
    public boolean collisionWithAccTrigger = false;

    private Object3D mBoundingSpere;
    private Object3D mObj;

    /**
     * Clearing all result fields before a new check keeps hits from an earlier frame from carrying
     * over.
     */
    public void clearCollisionInfo() {

        contact.set(0, 0, 0);
        normal.set(0, 0, 0);
        hasCollision = false;
        collisionOnLeft = false;

        collisionWithAccTrigger = false;
        collisionWithBar = false;
        collisionWithGold = false;
        collisionWithProp = false;
        collisionWithNpc = false;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.COLLISION;
    }

    public void init(Object3D o, CollisionCheckType type) {

        switch (type) {
            case ELLIPSOID:
                createEllipsoid(o);
                break;

            case SPHERICAL:
                createSpherical(o);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the radius directly instead of measuring a mesh.
     */
    public void initSepherical(float r) {
        boundingSpereRadius = r;
    }

    /**
     * The object is stored first so a new sphere is parented to it; passing false destroys the
     * sphere rather than hiding it.
     */
    public void setBoundingSphericalVisible(boolean visible, Object3D object3d) {
        mObj = object3d;
        if (visible) {
            if (mBoundingSpere == null) {
                createBoundingSphere();
            }
            mBoundingSpere.setVisibility(true);
        } else {
            destroyBoundingSphere();
        }
    }

    private void createBoundingSphere() {
        mBoundingSpere = Primitives.getSphere(boundingSpereRadius);
        mBoundingSpere.setTransparency(125);
        getGameContext().getWorld().addObject(mBoundingSpere);
        // Parenting and then moving to the object's transformed center makes the sphere follow the
        // object.
        mBoundingSpere.addParent(mObj);
        mBoundingSpere.translate(mObj.getTransformedCenter());
        WLog.d("create bounding sephere");
    }

    private void createEllipsoid(Object3D o) {

        // The jPCT bounding box is ordered minX, maxX, minY, maxY, minZ, maxZ.
        float[] bbox = o.getMesh().getBoundingBox();

        float lx = bbox[1] - bbox[0];
        float ly = bbox[3] - bbox[2];
        float lz = bbox[5] - bbox[4];

        // A 4 x 2 x 6 box gives half-extents padded by one: (3, 2, 4).
        ellipsoid.x = lx / 2 + 1;
        ellipsoid.y = ly / 2 + 1;
        ellipsoid.z = lz / 2 + 1;
    }

    private void createSpherical(Object3D o) {

        float[] bbox = o.getMesh().getBoundingBox();

        float lx = bbox[1] - bbox[0];
        float ly = bbox[3] - bbox[2];
        float lz = bbox[5] - bbox[4];

        // The largest extent wins: for 4 x 2 x 6 the radius is 6 / 2 = 3.
        float radius = lx > ly ? lx : ly;
        radius = radius > lz ? radius : lz;
        boundingSpereRadius = radius / 2f;
    }

    private void destroyBoundingSphere() {
        if (mBoundingSpere != null) {
            getGameContext().getWorld().removeObject(mBoundingSpere);
            // Unparents from the object stored by the last setBoundingSphericalVisible call.
            mBoundingSpere.removeParent(mObj);
            mBoundingSpere = null;
            WLog.d("destroy bounding sephere");
        }
    }

}
