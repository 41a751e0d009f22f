package app.scan;

/**
 * Lazily created shared decoder passed to every field descriptor in this package.
 */
public class MetaSchema extends FieldDecoder {

  private static MetaSchema instance;
  
  public static MetaSchema getInstance(){
    if(instance != null){
      return instance;
    }
    
    // Checking again under the lock stops two threads from each creating an instance.
    synchronized(MetaSchema.class){
      if(instance != null){
        return instance;
      }
      
      // When construction fails, the error is only printed and null is returned, so a later call
      // tries again.
      try{
        instance = new MetaSchema();
      }catch(Exception e){
        e.printStackTrace();
      }
      
      return instance;
    }
  }
  
  public MetaSchema() throws Exception{
    super("e878e1cd12fdfee135c8f53506aa4749","a8f8a3547155f8fac3dd4a2f426b74e2");
  }
}
