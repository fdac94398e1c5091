/*
 * Builds a static Box2D frame of four edge fixtures around a 540 by 960 pixel area, tagged as a
 * wall for contact handling. The constructor only stores the position and world; createPhysics
 * must run before update, which reads the body. update copies the body position back to pixels,
 * and for a static body that stays where it was placed.
 */
package com.peldedex.marblesclassic.component.play;

import android.graphics.PointF;
import android.util.Log;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Wall {

    private static final String TAG = "Wall";
    private Body b2Body;
    public PointF position = new PointF();
    private boolean isTouched = false;
    public boolean isHittedWall = false;
    private World box2Dworld;

    public Wall(GL2GameSurfaceRenderer renderer, PointF position, World box2Dworld) {
        Log.d(TAG, "Wall created");
        this.position = new PointF(position.x, position.y);
        this.box2Dworld = box2Dworld;
    }

    public void createPhysics() {
        // destroy box2d body
        destroyB2Body();
        // create box 2d body in selected postion
        createBox2DBody();
    }

    public void createBox2DBody() {
        // Create Body
        BodyDef bodyDef = new BodyDef();
        // Edge points are local to the body, so a non-zero position shifts the whole frame by that
        // many pixels.
        bodyDef.position.set(position.x / 30f, position.y / 30f);
        bodyDef.type = BodyType.STATIC;
        b2Body = box2Dworld.createBody(bodyDef);
        {
            FixtureDef fixtureDef = new FixtureDef();
            int i = 0;
            // corners of the 540x960 play area, closed back to the start
            float[][] sides = {
                    {0, 0},
                    {540f, 0},
                    {540f, 960f},
                    {0, 960f},
                    {0, 0}
            };

            // Each pass joins point i to point i + 1, so five points give four edges, the last
            // closing back to (0, 0). For example, (540, 960) becomes (18, 32) meters.
            while (i < sides.length - 1) {
                PolygonShape shape = new PolygonShape();
                shape.setAsEdge(new Vec2(sides[i][0] / 30f, sides[i][1] / 30f), new Vec2(sides[i + 1][0]
                        / 30f, sides[i + 1][1] / 30f));
                // isHittedWall is false unless set before this call, so the edges collide instead
                // of only reporting overlap.
                fixtureDef.isSensor = isHittedWall;
                fixtureDef.shape = shape;
                fixtureDef.restitution = 0f;
                b2Body.createFixture(fixtureDef);
                i++;
            }
            // The wall body type tells this body apart in contact handling.
            B2BodyUserData userData = new B2BodyUserData(B2BodyUserData.BODY_TYPE_WALL);
            b2Body.setUserData(userData);

        }
    }

    public void update() {

        Vec2 pos = b2Body.getPosition();
        position.x = pos.x * 30f;
        position.y = pos.y * 30f;

    }

    public void destroyB2Body() {
        if (b2Body != null) {
            box2Dworld.destroyBody(b2Body);
            b2Body = null;
        }
    }

}
