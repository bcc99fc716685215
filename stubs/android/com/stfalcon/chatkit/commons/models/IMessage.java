// Stands in for ChatKit's IMessage (com.stfalcon.chatkit, not served by any registry here): one chat message.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
