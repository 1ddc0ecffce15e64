package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it looks layouts up in this app's mapper and, through that
 * mapper's dependencies, in the base adapters mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galrivan.melviza.DataBinderMapperImpl());
  }
}
