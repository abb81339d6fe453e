package androidx.databinding;

/** The app's merged mapper, which the data-binding runtime loads by this name. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalraNia.nightVison.DataBinderMapperImpl());
  }
}
