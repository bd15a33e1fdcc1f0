/*
 * Checks under Robolectric how a game entity links its components. A move component added after a
 * model finds that model through the entity, speeds up in steps that stop at its top speed, and
 * its forward step moves the model's 3D object along +z. Added to an entity that has no model yet,
 * the move component is refused with a runtime exception.
 */
package com.belletra.f3d.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.belletra.f3d.context.GameContext;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Primitives;
import com.threed.jpct.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameEntityTest {
    /**
     * Each test gets its own context, with a new World and an 800x480 FrameBuffer.
     */
    private final GameContext mContext =
            new GameContext(RuntimeEnvironment.getApplication(), new World(), new FrameBuffer(800, 480));

    @Test
    public void moveFindsItsModelAcceleratesToMaxSpeedAndMovesTheModel() {
        ComModel3D model = new ComModel3D();
        model.init(Primitives.getSphere(5));
        ComMove move = new ComMove();
        GameEntity car = GameEntity.create("car", mContext);
        car.addComponent(model);
        car.addComponent(move);
        // Both components are in the entity now, so the move component reaches the model by type
        // through its entity.
        assertSame(model, move.getComponent(Component.ComponentType.MODEL3D));

        move.init(100, 150, 1); // per second
        // The first accelerate(1000) reaches 100, the first number given to init. The test expects
        // the second to stop at 150, the second number.
        move.accelerate(1000);
        assertEquals(100, move.getCurrentSpeed(), 1e-4);
        move.accelerate(1000);
        assertEquals(150, move.getCurrentSpeed(), 1e-4);

        // 0.1 s at 150 along the heading (+z)
        assertEquals(15, move.forward(100).z, 1e-4);
        // The step moves the object itself: 150 per second for 100 ms is 15, and the transformed
        // centre and the component's position both show it.
        assertEquals(15, model.getObject3d().getTransformedCenter().z, 1e-4);
        assertEquals(15, model.position().z, 1e-4);
    }

    @Test
    public void moveAddedBeforeItsModelIsRefused() {
        GameEntity car = GameEntity.create("car", mContext);
        try {
            // ComMove looks for a MODEL3D component when it is added, and this entity has none.
            car.addComponent(new ComMove());
            fail("ComMove without a ComModel3D in its entity");
        } catch (RuntimeException expected) {
            // the entity has no MODEL3D yet
        }
    }
}
