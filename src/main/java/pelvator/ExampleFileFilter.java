package pelvator;

/**
 * Der Dateifilter des Datenbankmoduls, unter dem Namen, den pelvator ruft.
 */
class ExampleFileFilter extends britelor.ExampleFileFilter {
  public ExampleFileFilter() {
  }

  public ExampleFileFilter(String extension, String description) {
    super(extension, description);
  }

  public ExampleFileFilter(String[] filters, String description) {
    super(filters, description);
  }
}
