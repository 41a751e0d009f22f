/*
 * Contract for objects that serialize themselves through a Protocol2 stream and to or from a
 * JSONObject.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public interface ThriftStruct {
    public void write(Protocol2 oprot) throws TException;

    public void writeJson(JSONObject jsonObj) throws TException;

    public void read(Protocol2 iprot) throws TException;

    public void readJson(JSONObject jsonObj) throws TException;
}
