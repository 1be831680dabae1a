package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads by this name: it merges the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mall.taozhao.DataBinderMapperImpl());
  }
}
