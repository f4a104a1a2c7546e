/*
 * Contract for per-channel feature switches, each queried as a string. Switch methods answer RET_Y
 * or RET_N, and getGameLanguage answers one of the LANGUAGE_* constants.
 */
package com.fenvabex.jni.V2;

public interface ChannelProperties {
  /**
   * Interface fields are implicitly public static final, so implementers return these shared
   * constants.
   */
  String RET_Y = "Y";

  String RET_N = "N";

  /* 支持内购 */
  String supportIAP();

  /* 无网络状态下店面层显示操作 */
  String showStoreOnOffline();

  /* 是否允许购买去除广告的商品 */
  String allowIAPRemoveAds();

  /* 是否显示信息按钮 */
  String enableInfoButton();

  /* 是否显示点赞按钮 */
  String enableLikeUsButton();

  /* 是否显示联系我们按钮 */
  String enableContactUsButton();

  /* 是否显示评价按钮 */
  String enableRateButton();

  /* 是否显示领取CDKEY按钮 */
  String enableCDKEYButton();

  /* 是否显示家长专区按钮 */
  String enableForParentsButton();

  /* 是否开启签名校验功能 */
  String enableSignatureCheck();

  /* 是否支持更多游戏功能 */
  String enableMoreGameButton();

  /* 是否显示免费领取名著文字条 */
  String enableCandyReadButton();

  /* 是否支持金币不足领取道具功能 */
  String enableItemGetfree();

  /* 是否支持金币不足领取场景功能 */
  String enableSceneGetfree();

  /**
   * The possible values getGameLanguage may return.
   */
  String LANGUAGE_AUTO = "auto";

  String LANGUAGE_CHINESE = "chinese";

  String LANGUAGE_ENGLISH = "english";

  /* 游戏当前使用语言 */
  String getGameLanguage();
}
