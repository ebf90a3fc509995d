/*
 * Creates a data source on each call to createDataSource.
 */
package datasource;

public interface DataSourceFactory {
    DataSource createDataSource();
}
