/*
 * Checks that a body which is not JSON makes parse return null instead of throwing.
 */
package com.lorsalio.game.mahjong.define;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QihooUserInfoTaskTest {

    @Test
    public void answerThatDoesNotParseGivesNull() {
        assertNull(QihooUserInfoTask.parse("<html>policy</html>"));
    }
}
