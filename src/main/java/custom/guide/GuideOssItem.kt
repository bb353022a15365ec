package custom.guide

// リストItemのためのダミー定義
object GuideOssItem : GuideItem
