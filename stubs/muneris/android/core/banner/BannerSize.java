// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
package muneris.android.core.banner;

public enum BannerSize { Size320x50 }
