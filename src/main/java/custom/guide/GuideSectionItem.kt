package custom.guide

// リストItemのためのダミー定義
object GuideSectionItem : GuideItem
