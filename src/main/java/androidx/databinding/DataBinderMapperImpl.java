package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates (the data binding compiler writes it into every app):
 * it merges the app's own mapper, com.app.DataBinderMapperImpl, which brings in the library
 * mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.app.DataBinderMapperImpl());
  }
}
