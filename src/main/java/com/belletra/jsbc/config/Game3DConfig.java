/*
 * Sets engine and renderer options at startup. config writes jPCT's global Config and Texture
 * defaults and the Config3D flags, lowers the render resolution by the graphics quality from
 * Console, and switches to SD-card loading when Console allows it. The other methods give fixed
 * answers: AppConfig.MAX_FPS, the road scene first, and no window moving or scaling.
 */
package com.belletra.jsbc.config;

import android.content.Context;
import android.os.Build;

import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.scene.RaceSceneFactory;
import com.threed.jpct.Config;
import com.threed.jpct.Texture;

public class Game3DConfig implements GameConfig {
  private static final String SD_DIR = "sdcard/shjc/jsbc/assets/";

  @Override
  public void config(Context context) {
    Config.skipDefaultShaders = false;
    // Multiplies transparency values by 1/255 with no offset, so 0 to 255 maps to 0 to 1.
    Config.glTransparencyMul = 1f / 255f;
    Config.glTransparencyOffset = 0f;
    Config.farPlane = 9000;
    Config.unloadImmediately = true;
    Config.internalMipmapCreation = true;
    /* 所有的贴图，默认不保持像素 */
    Texture.defaultToKeepPixels(false);
    /*
     * 新加载的texture默认使用4bpp格式
     */
    Texture.defaultTo4bpp(true);
    Texture.defaultToMipmapping(true);

    Config3D.showFps = true;
    Config3D.MSAA = true;
    Config3D.debug = true;
    Config3D.ETC1 = false;
    Config3D.enableObjAutoClick = false;
    Config3D.texturesPreWarmLimit = 1;
    Config3D.clearDepthBufferOnly = false;

    // 按画质降低渲染分辨率
    switch (Console.getInstance().getGraphicQuality()) {
    // Quality -3, -2 and -1 render at a quarter, half and three quarters of the screen, e.g. 1280
    // by 720 at -2 gives 640 by 360; other values leave the fixed size unchanged.
    case -3:
      Config3D.fixedScreenWidth = (int) (Constant.screenWidthPx * 0.25f);
      Config3D.fixedScreenHeight = (int) (Constant.screenHeightPx * 0.25f);
      break;
    case -2:
      Config3D.fixedScreenWidth = (int) (Constant.screenWidthPx * 0.5f);
      Config3D.fixedScreenHeight = (int) (Constant.screenHeightPx * 0.5f);
      break;
    case -1:
      Config3D.fixedScreenWidth = (int) (Constant.screenWidthPx * 0.75f);
      Config3D.fixedScreenHeight = (int) (Constant.screenHeightPx * 0.75f);
      break;
    default:
      break;
    }

    // Devices whose name starts with mione use the RGBA8888 color format.
    if (Build.DEVICE.startsWith("mione")) {
      Config3D.COLOR_FORMAT = Config3D.COLOR_FORMT_RGBA8888;
    }
    if (Console.getInstance().canLoadFromSD()) {
      Config3D.loadType = Res.LoadType.SD;
      Config3D.sdDir = SD_DIR;
    }

  }

  @Override
  public int getMaxFps() {
    return AppConfig.MAX_FPS;
  }

  @Override
  public int getFirstSceneId() {
    return RaceSceneFactory.SCENE_ROAD;
  }

  @Override
  public boolean canWindowMove() {
    return false;
  }

  @Override
  public boolean canWindowScale() {
    return false;
  }
}
