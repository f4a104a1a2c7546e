// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine and the C++ game are not here):
// an Activity whose content is a plain game-screen view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameScreen = new TextView(this);
        gameScreen.setText("GAME");
        gameScreen.setTextSize(48);
        gameScreen.setTextColor(Color.WHITE);
        gameScreen.setGravity(Gravity.CENTER);
        gameScreen.setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
        setContentView(gameScreen);
    }
}
