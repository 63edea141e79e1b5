package sm.suming.sdk.json;

import java.util.List;

/**
 * 服务器返回结果
 */
public class Result<T> {
    List<T> results;

    public List<T> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "Result{results=" + results + "}";
    }
}
