package cn.vallelor.colobu.institution.util;

import android.util.Base64;

import cn.vallelor.colobu.institution.bean.UserAccount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns the logged-in account into a String for the preferences and back, by Java serialization
 * written as Base64.
 */
public class SerializeUtil {

    public static String serialize(UserAccount userAccount) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(userAccount);
        oos.close();
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * An empty string ends in an EOFException, so a logged-out state reaches the callers' IOException
     * branch.
     */
    public static UserAccount deSerialization(String str) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return (UserAccount) ois.readObject();
        } finally {
            ois.close();
        }
    }
}
