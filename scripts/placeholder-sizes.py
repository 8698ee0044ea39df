#!/usr/bin/env python3
"""Rewrites the placeholder PNGs that a view shows at their own size (src/main/res/mipmap-xxhdpi) at a size that
shows: 108 px (36dp) for a control, 72 px (24dp) for an icon, 48 px (16dp) for a mark beside a text, 144x48 px for a
picture of words and 144x96 px for a card picture. Each stays one solid colour, the colour it has now (the WeChat
button takes green: it shared the gift's colour, beside it in the chat's input bar).
Run from the repository's root: python3 scripts/placeholder-sizes.py"""
import os
import struct
import zlib

RES = 'src/main/res/mipmap-xxhdpi'
CONTROL, ICON, MARK, WORDS, CARD = (108, 108), (72, 72), (48, 48), (144, 48), (144, 96)
SIZES = {
    'app_chat_input_album': CONTROL, 'app_chat_input_call': CONTROL, 'app_chat_input_camera': CONTROL,
    'app_chat_input_emoji': CONTROL, 'app_chat_input_gift': CONTROL, 'app_chat_input_quick': CONTROL,
    'app_chat_input_wechat': CONTROL,
    'app_chat_input_gift_discount': ICON, 'app_clear_notice_message_black': ICON, 'app_clear_notice_message_white': ICON,
    'app_club_info_icon': ICON, 'app_dynamic_detail_more_icon': ICON, 'app_dynamic_likes_gray': ICON,
    'app_dynamic_likes_red': ICON, 'app_dynamic_release_selection_album_bright': ICON,
    'app_dynamic_release_selection_album_gray': ICON, 'app_dynamic_release_selection_voice_bright': ICON,
    'app_dynamic_release_selection_voice_gray': ICON, 'app_home_user_list_heart': ICON, 'app_home_user_list_letter': ICON,
    'app_icon_left_return_white': ICON, 'app_icon_more': ICON, 'app_im_custom_message_authentication': ICON,
    'app_im_custom_message_edit_information': ICON, 'app_im_custom_message_incom': ICON,
    'app_message_intimacy_filter_select_1': ICON, 'app_message_intimacy_filter_unselect_1': ICON,
    'app_message_item_female_user_task_red_packet_icon': ICON, 'app_message_item_female_user_task_red_packet_icon2': ICON,
    'app_user_message_default_gift_icon': ICON, 'app_user_selection_icon_no': ICON, 'app_user_selection_icon_ok': ICON,
    'app_im_custom_message_gift': MARK, 'app_message_interaction_like_icon': MARK, 'app_outline': MARK,
    'app_vip_center_open_icon_nan_vip': MARK,
    'app_im_custom_gift_message_item_bg_left': CARD, 'app_im_custom_gift_message_item_bg_right': CARD,
    'app_message_item_female_user_task_bg': CARD, 'app_message_item_female_user_task_bg2': CARD,
}
COLOURS = {'app_chat_input_wechat': b'\x4c\xaf\x50'}
for words in ('base_info', 'photo', 'real_person', 'record_voice', 'register_txt', 'upload_avatar'):
    for n in '12':
        SIZES['app_message_item_female_user_task_%s%s' % (words, n)] = WORDS


def colour(path):
    """The first pixel of an 8-bit RGB or RGBA PNG (its first row's filter leaves the first pixel as it is)."""
    data = open(path, 'rb').read()
    pos, idat = 8, b''
    while pos < len(data):
        length, kind = struct.unpack('>I4s', data[pos:pos + 8])
        body = data[pos + 8:pos + 8 + length]
        if kind == b'IHDR':
            depth, kind_of_colour = body[8], body[9]
            assert depth == 8 and kind_of_colour in (2, 6), path
        elif kind == b'IDAT':
            idat += body
        pos += 12 + length
    return zlib.decompress(idat)[1:4]


def chunk(kind, body):
    return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body) & 0xFFFFFFFF)


def solid(width, height, rgb):
    rows = (b'\0' + rgb * width) * height
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


for name, (width, height) in sorted(SIZES.items()):
    path = os.path.join(RES, name + '.png')
    picture = solid(width, height, COLOURS.get(name) or colour(path))
    with open(path, 'wb') as out:
        out.write(picture)
    print('%s: %dx%d #%s, %d bytes' % (name, width, height, colour(path).hex(), len(picture)))
