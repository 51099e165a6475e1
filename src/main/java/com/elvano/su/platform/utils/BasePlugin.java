/*
 * Abstract contract that each channel plugin implements, so the game can drive any channel through
 * one type: setup with an Activity, login, version check, payment, logout and exit, plus Activity
 * lifecycle events and role events such as entering the game, creating a role and levelling up.
 * Most methods receive the game's GameData for account, server and role values, and getLogoutType
 * returns an int whose meaning each implementation chooses.
 */
package com.elvano.su.platform.utils;

import android.app.Activity;
import android.content.Intent;

import com.mellerel.framework.data.GameData;

/* 渠道插件的接口，各渠道jar包实现 */
public abstract class BasePlugin {

    public abstract void init(Activity act);

    public abstract void loginMode2(GameData gameData);

    public abstract void checkVersion();

    public abstract void exit(GameData gameData);

    public abstract void logout(GameData gameData);

    public abstract int getLogoutType();

    public abstract void pay(int amount, String productId, String productName, String productDesc, String pointRate,
                             String pointName, String orderTitle, String customData, int channelId, GameData gameData);

    public abstract void onStopGame(GameData gameData);

    public abstract void onStartGame(GameData gameData);

    public abstract void onNewIntent(Intent intent);

    public abstract void onRestartGame();

    public abstract void onDestroy();

    public abstract void onPauseGame(GameData gameData);

    public abstract void onResumeGame(GameData gameData);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData);

    public abstract void setActivity(Activity activity);

    public abstract void onEnterGame(GameData gameData);

    public abstract void onCreatRole(GameData gameData);

    public abstract void onLevelUp(GameData gameData);

    public abstract void onExitGame(GameData gameData);
}
