package datasource;

// The caller's factory of the upstream sources that DefaultDataSource wraps.
public interface BaseDataSourceFactory extends DataSourceFactory {}
