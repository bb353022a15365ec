package androidx.databinding;

/**
 * The app's root data-binding mapper, which DataBindingUtil loads: it joins the mappers of the
 * modules whose layouts are data-bound (the photo memo's, which brings the base adapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.seldedex.measarnote.DataBinderMapperImpl());
  }
}
